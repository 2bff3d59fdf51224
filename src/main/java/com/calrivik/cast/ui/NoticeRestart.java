package com.calrivik.cast.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The restart lambda of Notice. When its recompose scope re-runs, Notice is called again with the
 * captured text, error flag and flags.
 */
public final class NoticeRestart implements Function2 {
    public final String text;
    public final boolean isError;
    public final int changed;
    public final int defaults;

    public NoticeRestart(String text, boolean isError, int changed, int defaults) {
        this.text = text;
        this.isError = isError;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // OR-ing 1 into the captured flags forces Notice to run. defaults is passed through unchanged
        // as the last argument.
        CastScreenKt.Notice(this.text, this.isError, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
