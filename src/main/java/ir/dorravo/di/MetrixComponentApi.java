/*
 * An empty interface that MetrixComponent implements; it adds no members.
 */
package ir.dorravo.di;

public interface MetrixComponentApi {
}
