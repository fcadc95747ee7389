package com.Torvoza.determination;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the host from the README in a fresh folder, as a user would: verbs in, what it prints out. */
public final class Play {
    public final Path dir;

    public Play() {
        try {
            dir = Files.createTempDirectory("determination-play");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes config/determination-common.toml before the host starts. */
    public Play config(String toml) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/determination-common.toml"), toml);
        return this;
    }

    public String run(boolean hardcore, String... verbs) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Main", "world"));
        if (hardcore) command.add("--hardcore");
        Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", verbs) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        return out;
    }

    /** The first number after `key=` in text, e.g. num(info, "love") on an `info` line. */
    public static double num(String text, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + key + "[=/ ]+(-?[0-9.E]+)").matcher(text);
        if (!m.find()) throw new AssertionError("no " + key + " in\n" + text);
        return Double.parseDouble(m.group(1));
    }

    /** The lines printed for one verb: from its echo to the next verb's. */
    public static String after(String out, String verb) {
        return after(out, verb, 1);
    }

    /** The lines printed for the n-th run of a verb (n from 1). */
    public static String after(String out, String verb, int n) {
        int i = -1;
        for (int k = 0; k < n; k++) i = out.indexOf("> " + verb + "\n", i + 1);
        if (i < 0) throw new AssertionError("verb not run: " + verb + "\n" + out);
        int j = out.indexOf("\n> ", i + 2);
        return out.substring(i, j < 0 ? out.length() : j);
    }
}
