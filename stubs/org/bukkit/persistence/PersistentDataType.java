// Stand-in for the Paper server API: converts a value to the primitive a data container stores.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
  PersistentDataType<String, String> STRING = new PersistentDataType<>() {
    @Override public Class<String> getPrimitiveType() {return String.class;}
    @Override public Class<String> getComplexType() {return String.class;}
    @Override public String toPrimitive(String complex, PersistentDataAdapterContext context) {return complex;}
    @Override public String fromPrimitive(String primitive, PersistentDataAdapterContext context) {return primitive;}
  };

  Class<P> getPrimitiveType();

  Class<C> getComplexType();

  P toPrimitive(C complex, PersistentDataAdapterContext context);

  C fromPrimitive(P primitive, PersistentDataAdapterContext context);
}
