package com.calrivik.cast.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoticeRestart implements Function2 {
    public final String f$0;
    public final boolean f$1;
    public final int f$2;
    public final int f$3;

    public NoticeRestart(String str, boolean z, int i, int i2) {
        this.f$0 = str;
        this.f$1 = z;
        this.f$2 = i;
        this.f$3 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // OR-ing 1 into the captured flags forces Notice to run. f$3 is passed through unchanged
        // as the last argument.
        CastScreenKt.Notice(this.f$0, this.f$1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
        return Unit.INSTANCE;
    }
}
