// Stand-in for Brigadier's ArgumentType; parses one space-free token (the real Brigadier can't be had here).
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
