package eu.inmite.android.fw.helper;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * WeakReference with equals functionality. Good when using this object as a key in the Map.
 *
 */
public class BetterWeakReference <T> extends WeakReference <T> {

    /** The referent's hash, kept so the hash does not change once the referent is collected. */
    private final int mHash;

    public BetterWeakReference(T referent) {
        super(referent);
        mHash = referent != null ? referent.hashCode() : 0;
    }

    public BetterWeakReference(T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
        mHash = referent != null ? referent.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        } else if(o instanceof WeakReference && get() != null) {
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

        return mHash;
    }
}
