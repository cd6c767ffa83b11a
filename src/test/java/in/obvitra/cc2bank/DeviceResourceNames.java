/*
 * Replaces Resources.getIdentifier under Robolectric for tests that load this class through
 * @Config: a leading '@' is dropped and the call then goes on to the real method.
 */
package in.obvitra.cc2bank;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix, not app code: a device's resource table accepts a leading '@' in
 * getIdentifier("@drawable/name", null, package), Robolectric's does not (it answers 0).
 */
@Implements(Resources.class)
public class DeviceResourceNames extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // "@drawable/ic_tower" becomes "drawable/ic_tower"; a name without '@' passes through
        // unchanged.
        String plain = name.startsWith("@") ? name.substring(1) : name;
        return reflector(Direct.class, resources).getIdentifier(plain, defType, defPackage);
    }

    /**
     * direct = true makes the reflector call the real method rather than this shadow, which would
     * otherwise call itself without end.
     */
    @ForType(value = Resources.class, direct = true)
    interface Direct {
        int getIdentifier(String name, String defType, String defPackage);
    }
}
