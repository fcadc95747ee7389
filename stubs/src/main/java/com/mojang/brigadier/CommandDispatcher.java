// Stand-in for Brigadier's CommandDispatcher: walks the literal/argument tree token by token (the real Brigadier can't be had here).
package com.mojang.brigadier;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();
    /** A second registration under the same literal replaces the first. */
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }
    /** Runs a command line (without the leading '/'); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Splitting on spaces keeps every argument to one token, with no quoting, unlike
        // Brigadier's reader-based parsing.
        String[] tokens = input.trim().split(" +");
        LiteralArgumentBuilder<S> root = roots.get(tokens[0]);
        if (tokens[0].isEmpty() || root == null || !root.getRequirement().test(source))
            throw new CommandSyntaxException("Unknown command: " + tokens[0]);
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (int i = 1; i < tokens.length; i++) node = step(node, tokens[i], source, args, tokens, i);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, args));
    }
    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String token, S source, Map<String, Object> args, String[] tokens, int i) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> c : node.getChildren())
            if (c instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(token) && c.getRequirement().test(source)) return c;
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> c : node.getChildren()) {
            if (!(c instanceof RequiredArgumentBuilder<?, ?> r) || !c.getRequirement().test(source)) continue;
            // The first argument child that parses the token wins; Brigadier parses every branch
            // and picks the best.
            try { args.put(r.getName(), r.getType().parse(token)); return c; }
            catch (CommandSyntaxException e) { if (error == null) error = e; }
        }
        if (error != null) throw new CommandSyntaxException(error.getMessage() + " at position " + i + ": " + String.join(" ", tokens));
        throw new CommandSyntaxException("Incorrect argument for command at position " + i + ": " + String.join(" ", tokens));
    }
}
