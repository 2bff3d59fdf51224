/*
 * Shared Function2 body for two Compose lambdas, chosen by classId. With classId 0 it re-invokes
 * CastScreenKt.CastDeviceRow with the captured device, boolean, callback and modifier. With
 * classId 1 it draws an outlined text field container from the captured boolean, interaction
 * source, colors and shape. The f$ fields hold different types in each variant, so they are cast
 * only inside the matching case.
 */
package com.calrivik.cast.ui;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.calrivik.cast.domain.CastDevice;
import com.calrivik.library.ui.IconsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CastDeviceRowRestart implements Function2 {
    /**
     * 0 selects the CastDeviceRow call and 1 selects the text field container; the value is fixed
     * by whichever constructor built the instance.
     */
    public final byte classId;
    public final Object f$0;
    public final boolean f$1;
    public final Object f$2;
    public final Object f$3;

    public CastDeviceRowRestart(boolean z, MutableInteractionSource mutableInteractionSourceImpl, TextFieldColors textFieldColors, Shape shape) {
        this.classId = (byte) 1;
        this.f$1 = z;
        this.f$0 = mutableInteractionSourceImpl;
        this.f$2 = textFieldColors;
        this.f$3 = shape;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.classId;
        Object obj3 = this.f$3;
        Object obj4 = this.f$2;
        Object obj5 = this.f$0;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming changed flags are read but not passed on; updateChangedFlags(1)
                // sets the force bit so CastDeviceRow runs.
                CastScreenKt.CastDeviceRow((CastDevice) obj5, this.f$1, (Function0) obj4, (Modifier) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // The container is drawn only when the changed bits show the inputs may differ;
                // otherwise the group is skipped and its prior output is kept.
                if (composer2.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
                    Object opaqueKey = ComposerKt.getInvocation();
                    // The container with its default border widths.
                    IconsKt.OutlinedTextFieldContainer(this.f$1, (MutableInteractionSource) obj5, (TextFieldColors) obj4, (Shape) obj3, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    public CastDeviceRowRestart(CastDevice castDevice, boolean z, Function0 function0, Modifier modifier, int i) {
        this.classId = (byte) 0;
        this.f$0 = castDevice;
        this.f$1 = z;
        this.f$2 = function0;
        this.f$3 = modifier;
    }
}
