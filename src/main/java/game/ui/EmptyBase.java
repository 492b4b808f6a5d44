/*
 * Public non-final class that declares no fields, constructors or methods.
 */
package game.ui;

public class EmptyBase {}
