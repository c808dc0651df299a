/*
 * Abstract, serializable base for lambdas. It stores the arity required by FunctionBase and
 * renders toString through Reflection.renderLambdaToString.
 */
package f.f.b

import java.io.Serializable

abstract class Lambda<R>(override val arity: Int) : FunctionBase<R>, Serializable {

    override fun toString(): String = Reflection.renderLambdaToString(this)
}
