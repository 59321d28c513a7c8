package eu.inmite.android.fw.helper;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * WeakReference with equals functionality. Good when using this object as a key in the Map.
 *
 */
public class BetterWeakReference <T> extends WeakReference <T> {


    public BetterWeakReference(T referent) {
        super(referent);
    }

    public BetterWeakReference(T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
    }

    @Override
    public boolean equals(Object o) {

        if(o instanceof WeakReference && get() != null) {
            return get().equals(((WeakReference)o).get());
        } else {
            return false; // don't compare against target object, we want it to have new comparison logic, so we remove it from here
        }
    }

    @Override
    public int hashCode() {

        if (get() != null) {
            return get().hashCode();
        }

        return super.hashCode();
    }
}
