/*
 * Untyped four-argument callable. invoke lacks the operator modifier, so callers must write
 * f.invoke(...).
 */
package f.f.a

interface Function4 {
    fun invoke(p1: Any?,p2:Any?,p3:Any?,p4:Any?):Any?
}
