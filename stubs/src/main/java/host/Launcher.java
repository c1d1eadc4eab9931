// Stand-in host: the example. Starts the game with the mod on the loader named by -Dloader (fabric, forge or neoforge), joins one
// player in the world folder <game dir>/world, then reads lines from standard input — a line starting with '/' is a command
// the player types, the other verbs stand for the player's controls — and prints what the player receives. A moment (one
// server tick) passes after each line. End of input stops the server, which saves its data.
package host;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;

public final class Launcher {
    private static final String HELP = """
            /<command>                 the player types a command
            give <item id | stack JSON> [count]   puts a stack in the player's hand
            use                        uses the held item
            place <x> <y> <z> <block[prop=value,...]> [block-entity JSON]
            useblock <x> <y> <z>       uses the held item (or the empty hand) on a block
            step <x> <y> <z>           stands on a block
            tp <x> <y> <z>             walks to a place
            drop                       tosses the held stack
            attack                     hits the nearest living mob within reach with the held item
            look [<x> <y> <z>]         shows health, stacks and mobs nearby; or the block state at a place
            press <index | label>      presses a button of the open screen
            screen                     shows the open screen
            tick [n]                   lets n ticks pass (20 a second)""";

    public static void main(String[] args) throws IOException {
        String loader = System.getProperty("loader", "fabric");
        Path world = GameDir.get().resolve("world");
        Session session = Session.start(loader, world, Long.getLong("seed", 20261216L));
        System.out.println("[host] " + loader + " started, world " + world.toAbsolutePath() + "; 'help' lists the verbs");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String shown = null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                run(session, line);
                session.tick(1);
            } catch (RuntimeException failure) {
                System.out.println("[host] " + failure);
            }
            session.received().forEach(System.out::println);
            String screen = session.screen();
            if (screen != null && !screen.equals(shown)) System.out.println("[screen] " + screen.replace("\n", "\n[screen] "));
            if (screen == null && shown != null) System.out.println("[screen] closed");
            shown = screen;
        }
        session.stop();
        System.out.println("[host] stopped");
    }

    private static void run(Session session, String line) {
        if (line.startsWith("/")) {
            session.command(line);
            return;
        }
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (words[0]) {
            case "give" -> {
                int end = rest.startsWith("{") ? rest.lastIndexOf('}') + 1 : rest.indexOf(' ') < 0 ? rest.length() : rest.indexOf(' ');
                String count = rest.substring(end).strip();
                session.give(rest.substring(0, end), count.isEmpty() ? 1 : Integer.parseInt(count));
            }
            case "use" -> System.out.println("[host] " + session.use());
            case "place" -> session.place(pos(args), args[3], args.length > 4 ? rest.substring(rest.indexOf(args[4])) : null);
            case "useblock" -> System.out.println("[host] " + session.useBlock(pos(args)));
            case "step" -> session.step(pos(args));
            case "tp" -> session.moveTo(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            case "drop" -> session.drop();
            case "attack" -> System.out.println(session.attack() ? "[host] attacked" : "[host] no mob within reach");
            case "look" -> (args.length == 3 ? List.of(session.look(pos(args))) : session.look()).forEach(seen -> System.out.println("[look] " + seen));
            case "press" -> System.out.println(session.press(rest) ? "[host] pressed " + rest : "[host] no active button " + rest);
            case "screen" -> System.out.println(session.screen() == null ? "[screen] none open" : "[screen] " + session.screen().replace("\n", "\n[screen] "));
            case "tick" -> session.tick(args.length > 0 ? Integer.parseInt(args[0]) : 1);
            case "help" -> System.out.println(HELP);
            default -> System.out.println("[host] unknown verb '" + words[0] + "'; 'help' lists them");
        }
    }

    private static BlockPos pos(String[] args) {
        return new BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    }
}
