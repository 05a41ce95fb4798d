/*
 * Holds one member's ID and name as two strings.
 */
package net.ralledor.pluralcraft.types;

public record Member(String id, String name) {

}
