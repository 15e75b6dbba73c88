package com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action
import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect
import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

public abstract class BaseViewModel<A : Action, S : State, E : Effect> : ViewModel() {

    /**
     * A rendezvous channel, so each send suspends until the collector below takes the action.
     * Actions are then handled one at a time, in the order they were received.
     */
    private val _action: Channel<A> = Channel()
    public val actor: SendChannel<A> by lazy { _action }

    private val _state = MutableSharedFlow<S>(replay = 1)
    /**
     * The last state is kept for [getReplayState] and for a collector that starts later.
     * Each collector skips a state equal to the one it last received, so re-emitting an unchanged
     * state does not reach the UI twice.
     */
    public val state: Flow<S> by lazy { _state.distinctUntilChanged() }

    private val _effect = MutableSharedFlow<E>(extraBufferCapacity = 1)
    public val effect: SharedFlow<E> by lazy { _effect.asSharedFlow() }

    init {
        // This is the only consumer of the channel: consumeAsFlow may be collected just once.
        // Collection ends when viewModelScope is cancelled.
        viewModelScope.launch {
            _action
                .consumeAsFlow()
                .collect { onAction(it, getReplayState()) }
        }
    }

    protected abstract fun onAction(action: A, currentState: S?)

    /**
     * Get the replay cached [State].
     *
     * @return the replay cached state else `null`.
     */
    public fun getReplayState(): S? = _state.replayCache.firstOrNull()

    /**
     * Send given [Action] to [actor].
     *
     * @param action the given [Action].
     * @return a [Job] indicate the task.
     */
    public fun sendAction(action: A): Job {
        // The send runs in its own coroutine, so callers never block on the rendezvous. This means
        // the order of sendAction calls is not guaranteed to be the order the actions arrive in.
        return viewModelScope.launch {
            _action.send(action)
        }
    }

    /**
     * Emit given [State].
     *
     * @param state the given [State].
     */
    public suspend fun emitState(state: S) {
        _state.emit(state)
    }

    /**
     * Build a new [State] with [builder] and emit it unless the built state
     * is `null`.
     *
     * @param builder lamda to build the new state.
     * @return A [Job] indicate the action in [emitState]
     */
    protected fun emitState(builder: suspend () -> S?): Job {
        return viewModelScope.launch {
            val state = builder()

            // A null result from the builder means no state is emitted.
            if (state != null) emitState(state)
        }
    }

    /**
     * Emit a [State] if not buffer overflow.
     *
     * @param state the new [State] to update.
     * @return `true` if not buffer overflow.
     */
    public fun tryEmitState(state: S): Boolean = _state.tryEmit(state)

    /**
     * Emit a [Effect] once. The [Effect] will be discard if it doesn't have
     * any collector.
     *
     * @param effect the effect to emit.
     */
    public suspend fun emitEffect(effect: E) {
        // Suspends only while a collector has not yet taken the buffered effect.
        _effect.emit(effect)
    }

    /**
     * Build a new [Effect] with [builder] and emit it unless the built effect
     * is `null`.
     *
     * @param builder a builder which return a [Effect] to emit.
     * @return A [Job] indicate the task.
     */
    public fun emitEffect(builder: suspend () -> E?): Job {
        return viewModelScope.launch {
            builder()?.let { emitEffect(it) }
        }
    }

    /**
     * Emit a [Effect].
     *
     * @param effect the effect which want to emit.
     * @return `true` if not buffer overflow.
     */
    public fun tryEmitEffect(effect: E): Boolean = _effect.tryEmit(effect)
}
