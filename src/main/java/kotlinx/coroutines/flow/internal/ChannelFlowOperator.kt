package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * An intermediate operator in [ChannelFlow] chain.
 */
public abstract class ChannelFlowOperator<S, T>(
    @JvmField
    val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /*
     * 'collect' is overridden for the case of 'capacity == Channel.OPTIONAL_CHANNEL':
     * there we do not invoke 'super.collect' that would create a channel
     * and fall-through to simpler code.
     * In another case we delegate to super.
     */

    /**
     * To be overridden instead of [collect].
     */
    public abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * Only OPTIONAL_CHANNEL gets the fast paths below; any real capacity always goes through
     * super, which creates a channel.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext + context // compute resulting collect context
            // The operator's context adds nothing to the caller's, so the upstream is collected
            // directly in the caller's coroutine.
            if (newContext == collectContext)
                return flowCollect(collector)
            // Same dispatcher: switch to newContext without dispatching, while emitting in the original context
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // A SendingCollector is passed as is because it only sends into a channel; any
                // other collector is wrapped with collectContext so its emit runs in the caller's
                // context, not newContext.
                return withContextUndispatched(
                    newContext,
                    if (collector is SendingCollector) collector else UndispatchedContextCollector(collector, collectContext),
                    threadContextElements(newContext)
                ) {
                    flowCollect(it)
                }
        }
        // Reached with a different dispatcher or a real channel capacity.
        super.collect(collector)
    }

    /**
     * Producer side: every upstream value is sent into the scope's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    override fun toString(): String = "$flow -> ${super.toString()}"
}
