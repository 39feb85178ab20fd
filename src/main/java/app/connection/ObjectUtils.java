/*
 * Static helpers for equals, hashCode and toString implementations. hashAll and equal back value
 * comparisons such as those in ApiOptions, and ToStringHelper builds a string of the form
 * Name{key=value, ...}.
 */
package app.connection;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ObjectUtils
{
    public static int hashAll(final Object... array) {
        // The varargs become one array, so hashAll(a, b) hashes the pair by content and order, and
        // null elements are allowed.
        return Arrays.hashCode(array);
    }
	
	
    public static boolean equal(final Object a, final Object b) {
        // Null-safe equality where two nulls are equal. It relies on a's equals being symmetric.
        return a == b || (a != null && a.equals(b));
    }
	
	
    public static ToStringHelper toStringHelper(final Object instance) {
        return new ToStringHelper(instance, null);
    }
	
	public static final class ToStringHelper
    {
        ToStringHelper(final Object instance, final byte[] array) {
            super();
            Preconditions.checkNotNull(instance);
            this.instance = instance;
            this.values = new ArrayList();
        }

        public ToStringHelper add(final String name, final Object object) {
            Preconditions.checkNotNull(name);
            final int length = name.length();
            // String.valueOf turns a null value into the text "null" instead of failing.
            final String value = String.valueOf(object);
            // The builder is presized for name, '=' and value; for example, name "id" with value
            // 42 needs 2+1+2=5 chars.
            this.values.add(new StringBuilder(length + 1 + value.length()).append(name).append("=").append(value).toString());
            return this;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(100);
            sb.append(this.instance.getClass().getSimpleName());
            sb.append('{');
            // A separator goes after every entry but the last. With entries a=1 and b=2 on an
            // instance of Foo, the result is Foo{a=1, b=2}; with no entries it is Foo{}.
            for (int size = this.values.size(), i = 0; i < size; ++i) {
                sb.append(this.values.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            sb.append('}');
            return sb.toString();
        }
        
        private final Object instance;
        private final List<String> values;
    }
}
