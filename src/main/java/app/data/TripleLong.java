/*
 * Mutable holder for three longs, each zero until assigned.
 */
package app.data;

public class TripleLong {
    public long first, second, third;
}
