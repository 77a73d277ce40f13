/*
 * Adapts a Kotlin flow of event dialog records to the fragment manager given at construction. Each
 * value passed to emit is cast to EventDialogInfo and handed to EventDialogHelper to be shown. The
 * call then returns Unit, so collection goes on without suspending.
 */
package app.dialog;

import androidx.fragment.app.FragmentManager;

import cn.briletia.gumpert.main.model.beans.EventDialogInfo;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventDialogCollector<T> implements FlowCollector {

    public final FragmentManager fragmentManager;

    public EventDialogCollector(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    public final Object showEventDialog(@NotNull EventDialogInfo eventDialogInfo, @NotNull Continuation<? super Unit> continuation) {
        EventDialogHelper.INSTANCE.showDialog(this.fragmentManager, eventDialogInfo);
        return Unit.INSTANCE;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // A value of any other type fails this cast with a ClassCastException.
        return showEventDialog((EventDialogInfo) obj, continuation);
    }
}
