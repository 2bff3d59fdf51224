/*
 * Implements one-argument callbacks that all act on a single captured MutableState, with classId
 * choosing the behaviour. Case 0 filters text input down to digits, cases 1 to 3 forward the
 * argument to the function currently held in the state, and the remaining cases store layout
 * coordinates into it.
 */
package com.calrivik.cast.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class StateCallback implements Function1 {
    public final byte classId;
    public final MutableState f$0;

    public StateCallback(MutableState mutableState, byte classId) {
        this.classId = classId;
        this.f$0 = mutableState;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.f$0;
        switch (this.classId) {
            case 0: {
                // Keep only digits, at most six of them
                String it = (String) value;
                StringBuilder sb = new StringBuilder();
                int length = it.length();
                for (int index = 0; index < length; index++) {
                    char c = it.charAt(index);
                    if ('0' <= c && c < ':') {
                        sb.append(c);
                    }
                }
                state.setValue(StringsKt.take(sb.toString(), 6));
                return unit;
            }
            case 1: {
                Float floatValue = (Float) value;
                ((Function1) state.getValue()).invoke(floatValue);
                return unit;
            }
            case 2: {
                Float floatValue = (Float) value;
                // Unlike cases 1 and 3, this returns the function's result, unboxed to a float.
                return ((Number) ((Function1) state.getValue()).invoke(floatValue)).floatValue();
            }
            case 3: {
                Offset offset = (Offset) value;
                ((Function1) state.getValue()).invoke(offset);
                return unit;
            }
            case 4:
                // Cases 4, 5 and the default all do the same thing: they replace the state with
                // the given coordinates.
                state.setValue((LayoutCoordinates) value);
                return unit;
            case 5:
                state.setValue((LayoutCoordinates) value);
                return unit;
            default:
                state.setValue((LayoutCoordinates) value);
                return unit;
        }
    }
}
