/*
 * Holds a system's name and its list of members.
 */
package net.ralledor.pluralcraft.types;

import java.util.List;

public record System(String name, List<Member> members) {

}
