// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// builds a command node with its requirement, its command and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
  private final List<CommandNode<S>> children = new ArrayList<>();
  protected Predicate<S> requirement = source -> true;
  protected Command<S> command;

  protected abstract T getThis();

  public T then(ArgumentBuilder<S, ?> argument) {
    children.add(argument.build());
    return getThis();
  }

  public T requires(Predicate<S> requirement) {
    this.requirement = requirement;
    return getThis();
  }

  public T executes(Command<S> command) {
    this.command = command;
    return getThis();
  }

  protected <N extends CommandNode<S>> N withChildren(N node) {
    children.forEach(node::addChild);
    return node;
  }

  public abstract CommandNode<S> build();
}
