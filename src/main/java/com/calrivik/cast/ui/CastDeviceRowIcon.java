/*
 * Composable lambda that draws the leading icon of a cast device row: a cast-connected icon tinted
 * with the theme's primary color when connected is true, otherwise a TV icon.
 */
package com.calrivik.cast.ui;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.calrivik.library.ui.IconsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CastDeviceRowIcon implements Function2 {
    public final boolean connected;

    public CastDeviceRowIcon(boolean connected) {
        this.connected = connected;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // The body runs only when the low changed bits are not 2, which means the inputs may have
        // changed; otherwise the group is skipped and its earlier output is kept.
        if (composer.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
            Object opaqueKey = ComposerKt.getInvocation();
            if (this.connected) {
                // Each branch opens its own replace group with a distinct key, so a change in
                // connected swaps the icon's slot contents instead of reusing the other branch's.
                composer.startReplaceGroup(1734601145);
                IconsKt.IconCastConnected_iJQMabo(null, IconsKt.primary(MaterialTheme.INSTANCE.getColorScheme(composer, 0)), composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1734695788);
                IconsKt.IconTv_iJQMabo(null, 0L, composer, 0);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
