/*
 * Two-way conversion between byte arrays and an object value.
 */
package c9;

public interface z0_2 {

    public Object d(byte[] bytes);

    public byte[] a_4(Object value);
}
