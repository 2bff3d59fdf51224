/*
 * Compose content lambda that renders one line of text for a cast device, chosen by classId.
 * Variant 0 shows the cast_device_subtitle string resource formatted with the device's host, and
 * any other value shows the device's friendly name. Both variants skip to the group end when the
 * changed flags report no change.
 */
package com.calrivik.cast.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.calrivik.cast.R;
import com.calrivik.cast.domain.CastDevice;
import com.calrivik.library.ui.IconsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CastDeviceRowText implements Function2 {
    public final byte classId;
    public final CastDevice device;

    public CastDeviceRowText(CastDevice device, byte classId) {
        this.classId = classId;
        this.device = device;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.classId;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0: {
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (composer.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
                    Object opaqueKey = ComposerKt.getInvocation();
                    // The host is the single format argument to the subtitle resource, which is
                    // looked up through the composer.
                    IconsKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.cast_device_subtitle, new Object[]{this.device.getHost()}, composer, 0), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (composer2.shouldExecute((iIntValue2 & 3) != 2, iIntValue2 & 1)) {
                    Object opaqueKey2 = ComposerKt.getInvocation();
                    // The friendly name is shown as it is, with the same null and zero arguments
                    // as the subtitle call.
                    IconsKt.Text__4IGK_g(this.device.getFriendlyName(), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer2, 0, 131070);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
