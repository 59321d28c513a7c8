/*
 * Checks that a BetterWeakReference keeps its equality and hash after its referent is cleared, so
 * it is still found in a list and still removable as a map key.
 */
package eu.inmite.android.fw.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BetterWeakReferenceTest {

    @Test
    public void keyIsFoundAndRemovedAfterItsReferentIsGone() {
        BetterWeakReference<Object> ref = new BetterWeakReference<>("listener");
        Map<BetterWeakReference<Object>, String> map = new HashMap<>();
        map.put(ref, "value");
        ref.clear(); // as the collector does
        assertTrue(List.of(ref).contains(ref));
        assertEquals("value", map.remove(ref));
        assertTrue(map.isEmpty());
    }
}
