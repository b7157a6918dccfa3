/*
 * Base class for abilities whose execute call handles only the "get" api. It wraps the raw params
 * in AbilityParams and hands them to the subclass's get; any other api returns an ErrorResult with
 * code "501".
 */
package ability

import com.alibaba.ability.IAbility
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

abstract class AbilityBase : IAbility {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback): ExecuteResult {
        return try {
            when (api) {
                "get" -> get(context, AbilityParams(params), callback)
                else -> ErrorResult("501")
            }
        } catch (e: Throwable) {
            ErrorResult("500", e.message ?: "")
        }
    }

    abstract fun get(context: IAbilityContext, params: AbilityParams, callback: AbilityCallback): ExecuteResult
}
