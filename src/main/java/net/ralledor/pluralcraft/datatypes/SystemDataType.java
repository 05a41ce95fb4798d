/*
 * Converts a System record to and from a byte array so it can be kept as persistent data. The
 * layout is a 4-byte big-endian length plus UTF-8 bytes for the system name, then a 4-byte member
 * count, then a length-prefixed name and a length-prefixed ID for each member. fromPrimitive reads
 * the fields in the same order toPrimitive writes them.
 */
package net.ralledor.pluralcraft.datatypes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.ralledor.pluralcraft.types.Member;
import net.ralledor.pluralcraft.types.System;

import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class SystemDataType implements PersistentDataType<byte[], System> {

    /**
     * Single shared instance; the private constructor leaves this field as the way to get one.
     */
    public static final SystemDataType INSTANCE = new SystemDataType();

    private SystemDataType() {}

    @Override public @NotNull Class<byte[]> getPrimitiveType() {return byte[].class;}
    @Override public @NotNull Class<System> getComplexType() {return System.class;}

    @Override
    public byte @NotNull [] toPrimitive(@NotNull System system, @NotNull PersistentDataAdapterContext persistentDataAdapterContext) {
        // Calculate necessary buffer size
        int size = 0;
        // The size is summed first so the buffer ends up exactly full. For a name "Ab" and one
        // member named "C" with ID "x1", this gives 4+2+4+(8+1+2) = 21 bytes.
        size += Integer.BYTES; // length of system name
        byte[] systemNameBytes = system.name().getBytes(StandardCharsets.UTF_8);
        size += systemNameBytes.length;
        size += Integer.BYTES; // number of members
        for (Member member : system.members()) {
            size += Integer.BYTES * 2; // lengths of member name and ID
            size += member.name().getBytes(StandardCharsets.UTF_8).length; // member name
            size += member.id().getBytes(StandardCharsets.UTF_8).length; // member ID
        }

        // Allocate memory
        ByteBuffer buffer = ByteBuffer.allocate(size);

        // Write bytes
        buffer.putInt(systemNameBytes.length);
        buffer.put(systemNameBytes);
        buffer.putInt(system.members().size());
        for (Member member : system.members()) {
            // The same strings are encoded with the same charset, so these lengths match those
            // summed above.
            byte[] memberNameBytes = member.name().getBytes(StandardCharsets.UTF_8);
            byte[] memberIdBytes = member.id().getBytes(StandardCharsets.UTF_8);

            // The name is written before the ID, the reverse of the Member record's component
            // order.
            buffer.putInt(memberNameBytes.length);
            buffer.put(memberNameBytes);
            buffer.putInt(memberIdBytes.length);
            buffer.put(memberIdBytes);
        }

        return buffer.array();
    }

    @Override
    public @NotNull System fromPrimitive(byte @NotNull [] bytes, @NotNull PersistentDataAdapterContext persistentDataAdapterContext) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        // Deserialize bytes
        int systemNameSize = buffer.getInt();
        byte[] systemNameBytes = new byte[systemNameSize];
        buffer.get(systemNameBytes);

        List<Member> members = new ArrayList<>();
        int memberCount = buffer.getInt();

        for (int i = 0; i < memberCount; i++) {
            int memberNameSize = buffer.getInt();
            byte[] memberNameBytes = new byte[memberNameSize];
            buffer.get(memberNameBytes);

            int memberIdSize = buffer.getInt();
            byte[] memberIdBytes = new byte[memberIdSize];
            buffer.get(memberIdBytes);

            // Member takes the ID first, so the ID string is passed before the name even though
            // the name was read first.
            members.add(new Member(new String(memberIdBytes, StandardCharsets.UTF_8), new String(memberNameBytes, StandardCharsets.UTF_8)));
        }
        return new System(new String(systemNameBytes, StandardCharsets.UTF_8), members);
    }
}
