/*
 * Bundles an int array with a float array in public, mutable fields.
 */
package app.data;

public class ArrayPair {
    public int[] ints;
    public float[] floats;

    /**
     * Stores the given references without copying or checking lengths.
     */
    public ArrayPair(final int[] ints, final float[] floats) {
        this.ints = ints;
        this.floats = floats;
    }
}
