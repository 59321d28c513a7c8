package cz.obrirel.anuc;

/**
 * Interface for closeable connection functionality.
 */
public interface ICloseAbleConnection {
    /**
     * Closes the connection (stream).
     */
    void close();
}
