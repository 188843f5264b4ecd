/*
 * Mutable boxes with a public value field, usable where a local must change from inside an
 * anonymous class or callee.
 */
package app.sydeto.radio.world.holder;

public class Holders {

    public static class ObjectHolder {

        public Object value;

        public ObjectHolder(Object value) {
            this.value = value;
        }
    }

    public static class StringHolder {
        public String value;
    }
}
