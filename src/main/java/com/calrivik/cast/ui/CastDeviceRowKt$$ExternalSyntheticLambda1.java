package com.calrivik.cast.ui;

import androidx.compose.material3.MaterialTheme$Values;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;

import com.calrivik.library.ui.IconsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CastDeviceRowKt$$ExternalSyntheticLambda1 implements Function2 {
    public final boolean f$0;

    public CastDeviceRowKt$$ExternalSyntheticLambda1(boolean z) {
        this.f$0 = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        if (composer.shouldExecute(iIntValue & 1, (iIntValue & 3) != 2)) {
            OpaqueKey opaqueKey = ComposerKt.invocation;
            // The two branches use distinct replace-group keys, so switching state swaps the icon
            // instead of updating it in place.
            if (this.f$0) {
                composer.startReplaceGroup(1734601145);
                // The connected icon takes the theme's primary color, while the TV icon passes 0L
                // to use its default tint.
                IconsKt.IconCastConnected_iJQMabo(null, ((MaterialTheme$Values) composer.consume(MaterialThemeKt._localMaterialTheme)).colorScheme.primary, composer, 0);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1734695788);
                IconsKt.IconTv_iJQMabo(null, 0L, composer, 0);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
