/*
 * Abstract base for iterable integer sequences. Subclasses such as IntRange supply iterator().
 */
package f.g

abstract class IntProgression():Iterable<Int>{

}
