package eu.inmite.android.fw.interfaces;

/**
 * Marks an app-wide service that SL creates once through its (Context) constructor.
 */
public interface IService {
}
