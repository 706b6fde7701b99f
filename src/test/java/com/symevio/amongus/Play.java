package com.symevio.amongus;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Console;

/**
 * The stand-in server with maazmong loaded from its plugin.yml, in a folder of the test's own,
 * driven by console lines as players type them.
 */
class Play {

    /** Admin a builds map s for four players, seats at x 0 to 3. */
    static final String[] MAP = {"join a", "op a", "a //pos1", "a tp 20 70 20", "a //pos2",
            "a /mong new Ship s 4 4", "a /mong configure s votingarena select",
            "a tp 0 64 0", "a /mong configure s votingarena userplace",
            "a tp 1 64 0", "a /mong configure s votingarena userplace",
            "a tp 2 64 0", "a /mong configure s votingarena userplace",
            "a tp 3 64 0", "a /mong configure s votingarena userplace"};
    /**
     * The four joins reach the minimum of 4, so the countdown starts.
     */
    static final String[] LOBBY = {"a /mong start s", "join b", "join c", "join d",
            "a /mong join s", "b /mong join s", "c /mong join s", "d /mong join s"};

    final Console console;
    final List<String> out = new ArrayList<>();
    /**
     * Set by roles(); null when no impostor title was printed.
     */
    String imp;
    List<String> crew;

    /**
     * With short settings, the shipped config.yml is written first, with short timings so that a
     * round takes seconds.
     */
    Play(Path folder, boolean shortSettings) throws Exception {
        if (shortSettings) {
            String config;
            try (InputStream in = Play.class.getResourceAsStream("/config.yml")) {
                config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Written before the server is created, since creating it enables the plug-in, which
            // reads this config.
            Files.createDirectories(folder.resolve("maazmong"));
            // Each replace needs this exact text in the shipped config.yml. If a value there
            // changes, the replace does nothing and the tests run with full timings.
            Files.writeString(folder.resolve("maazmong/config.yml"), config
                    .replace("start-countdown: 10", "start-countdown: 1")
                    .replace("discussion-time: 30", "discussion-time: 1")
                    .replace("voting-time: 60", "voting-time: 1")
                    .replace("kill-cooldown: 30", "kill-cooldown: 1"));
        }
        console = new Console(folder.toFile(), out::add);
    }

    Play(Path folder) throws Exception {
        this(folder, true);
    }

    /** Acts out the lines; what they printed, a line each. */
    String run(String... lines) {
        // Only output printed during this call is returned.
        int from = out.size();
        for (String line : lines) console.run(line);
        // Every line ends with a newline, so a call that prints nothing gives "\n".
        return String.join("\n", out.subList(from, out.size())) + "\n";
    }

    /** Map s built, four players joined, and the game started; imp and crew are read off. */
    String game() {
        run(MAP);
        return start();
    }

    String start() {
        // The extra 1.1 seconds outlasts the 1-second countdown.
        return roles(run(LOBBY) + run("wait 1.1"));
    }

    String roles(String started) {
        // \w matches one character, so this relies on one-letter player names.
        Matcher m = Pattern.compile("\\[(\\w)] title: YOU ARE AN IMPOSTOR").matcher(started);
        imp = m.find() ? m.group(1) : null;
        crew = new ArrayList<>(List.of("a", "b", "c", "d"));
        // With imp null, nothing is removed and all four stay crew.
        crew.remove(imp);
        return started;
    }

    /** Once the cooldown is over, imp kills crew 0 and crew 1 reports: the voting inventory opens. */
    String meeting() {
        // The first wait outlasts the kill cooldown, the second the 1-second discussion.
        return run("wait 1.1", imp + " use " + crew.get(0), crew.get(1) + " hold 8", crew.get(1) + " use", "wait 1.1");
    }

    /** The slot of target's head in the voting inventory that voter was shown. */
    static String slot(String out, String voter, String target) {
        // Names go into the pattern unescaped, so they must hold no regex characters.
        Matcher m = Pattern.compile("\\[" + voter + "]   slot (\\d+): " + target + "\n").matcher(out);
        return m.find() ? m.group(1) : "none";
    }

    static int count(String out, String line) {
        // The -1 limit keeps trailing empty pieces, so a match at the very end is counted:
        // "x\nx\n" holds "x\n" twice.
        return out.split(Pattern.quote(line), -1).length - 1;
    }
}
