/*
 * Holds extension-field values keyed by their descriptors in a SortedFieldMap that keeps an array
 * part plus an overflow map. Each insertion goes through addField, which type-checks the value
 * against the descriptor's Java type and copies lists for repeated fields. clone rebuilds a new
 * set by re-adding every array entry and then every overflow entry, so each value is checked and
 * copied again. Equality and hashing depend only on the stored map, not on the immutable or lazy
 * flags. EMPTY_INSTANCE is a shared set with a zero-capacity map that is frozen at construction.
 */
package auth.api.internal;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FieldSet<T extends ExtensionField<T>> {
   public final SortedFieldMap<T, Object> fields;
   public boolean immutable;
   public boolean lazy;
   public static final FieldSet EMPTY_INSTANCE = new FieldSet(true);

   public FieldSet() {
      // Starts with a mutable map of capacity 16; immutable stays false, so fields can be added.
      this.fields = new FieldMap(16);
   }

   public FieldSet(boolean empty) {
      // Creates a zero-capacity map and freezes it, so the resulting set holds no fields and
      // accepts none.
      this.fields = new FieldMap(0);
      if (!this.immutable) {
         ((FieldMap) this.fields).makeImmutable();
         this.immutable = true;
      }

      if (!this.immutable) {
         ((FieldMap) this.fields).makeImmutable();
         this.immutable = true;
      }
   }

   /**
    * For a repeated descriptor the value must be a List, and it is copied into a new ArrayList so
    * later changes to the caller's list do not reach this set. A null element, like a null single
    * value, fails in checkFieldType with NullPointerException. Storing under an existing
    * descriptor replaces the previous value.
    */
   public final void addField(T descriptor, Object value) {
      if (descriptor.isRepeated()) {
         if (value instanceof List) {
            ArrayList copy = new ArrayList();
            copy.addAll((List)value);
            int size = copy.size();

            for(int index = 0; index < size; ++index) {
               Object element = copy.get(index);
               checkFieldType(descriptor, element);
            }

            value = copy;
         } else {
            // A repeated field given a non-List value is rejected outright, even if its single
            // element would match the type.
            throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
         }
      } else {
         checkFieldType(descriptor, value);
      }

      this.fields.put(descriptor, value);
   }

   // Rejects values whose type does not match the field's Java type.
   public static final void checkFieldType(ExtensionField descriptor, Object value) {
      // The value is null-checked, then the switch on the Java type's ordinal decides the match.
      // Ordinals 0 to 5 each accept exactly one boxed type or String, 6 accepts ByteData or
      // byte[], 7 accepts Integer or EnumValue, 8 accepts MessageValue, and any other ordinal
      // rejects. For example, a field whose Java type has ordinal 1 given Integer 5 fails the Long
      // test and reaches the IllegalArgumentException, which reports the field number and both
      // types.
      FieldType fieldType = descriptor.getFieldType();
      Charset charset = Encodings.CHARSET;
      Objects.requireNonNull(value);
      FieldType doubleType = FieldType.DOUBLE;
      JavaType intType = JavaType.INT;
      check: {
         boolean matches;
         switch (fieldType.getJavaType().ordinal()) {
            case 0:
               matches = value instanceof Integer;
               break;
            case 1:
               matches = value instanceof Long;
               break;
            case 2:
               matches = value instanceof Float;
               break;
            case 3:
               matches = value instanceof Double;
               break;
            case 4:
               matches = value instanceof Boolean;
               break;
            case 5:
               matches = value instanceof String;
               break;
            case 6:
               if (!(value instanceof ByteData) && !(value instanceof byte[])) {
                  break check;
               }
               return;
            case 7:
               if (!(value instanceof Integer) && !(value instanceof EnumValue)) {
                  break check;
               }
               return;
            case 8:
               if (value instanceof MessageValue) {
                  return;
               }
               break check;
            default:
               break check;
         }
         if (matches) {
            return;
         }
      }
      throw new IllegalArgumentException(String.format("Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n",
              Integer.valueOf(descriptor.getFieldNumber()), descriptor.getFieldType().getJavaType(), value.getClass().getName()));
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      // The copy starts mutable even if this set is immutable, because the no-argument constructor
      // leaves immutable false; only lazy is carried over.
      FieldSet copy = new FieldSet();

      for(int index = 0; index < this.fields.arraySize(); ++index) {
         Map.Entry entry = this.fields.arrayEntryAt(index);
         ExtensionField key = (ExtensionField)entry.getKey();
         Object value = entry.getValue();
         copy.addField(key, value);
      }

      SortedFieldMap map = this.fields;
      Iterable overflow;
      // An empty overflow map is replaced by a shared empty entry iterable instead of asking the
      // map for an entry set.
      if (map.overflowEntries.isEmpty()) {
         overflow = EmptyEntries.ENTRIES;
      } else {
         overflow = map.overflowEntries.entrySet();
      }

      Iterator iterator = overflow.iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ExtensionField key = (ExtensionField)entry.getKey();
         Object value = entry.getValue();
         copy.addField(key, value);
      }

      copy.lazy = this.lazy;
      return copy;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FieldSet)) {
         return false;
      } else {
         FieldSet otherSet = (FieldSet)other;
         SortedFieldMap ownFields = this.fields;
         SortedFieldMap otherFields = otherSet.fields;
         return ownFields.equals(otherFields);
      }
   }

   @Override
   public final int hashCode() {
      return this.fields.hashCode();
   }
}
