// Stand-in for the Paper server: a console server that loads the plugin as Paper would and plays
// its players from typed lines.
package org.bukkit.standin;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import org.yaml.snakeyaml.Yaml;

/** Enables the plugin that plugin.yml names, with the data folder plugins/NAME/. */
public class ConsoleServer implements Server, BukkitScheduler {

    private final PrintStream out;
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final JavaPlugin plugin;
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print(getName(), message);
        }
    };

    @SuppressWarnings("unchecked")
    public ConsoleServer(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((label, command) ->
            commands.put(label, new PluginCommand(command.get("usage"), command.get("permission"))));

        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class).getConstructor().newInstance();
        plugin.init(this, logger, new File("plugins", name), commands);
        plugin.onEnable();
    }

    /** Reads console lines on one thread and runs them and 20 ticks a second on the main one. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) lines.add(in.nextLine());
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis();
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line == null) {
                server.tick();
                nextTick += 50;
            } else if (!server.handle(line)) {
                return;
            }
        }
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].startsWith("/")) {
            dispatch(console, line.trim());
        } else if (rest.startsWith("/")) {
            Player player = getPlayerExact(words[0]);
            if (player != null) dispatch(player, rest);
            else out.println(words[0] + " is not online.");
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (rest.isEmpty() || !List.of("join", "quit", "op").contains(words[0])) {
            out.println("Type: join NAME, quit NAME, op NAME, NAME /command args, /command args, stop");
        } else {
            ConsolePlayer player = player(rest);
            switch (words[0]) {
                case "join" -> player.online = true;
                // Quitting fires no PlayerQuitEvent and a later join reuses this same Player
                // object; Paper fires join and quit events and makes a new Player object on each
                // login, keeping only the UUID.
                case "quit" -> player.online = false;
                default -> player.op = true;
            }
            out.println(player.name + (player.online ? " is online at " + player.location : " is offline") + (player.op ? ", op" : ""));
        }
        return true;
    }

    /** Runs the tasks that are due at the next tick. */
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due <= currentTick && tasks.remove(task)) task.runnable.run();
        }
    }

    private void dispatch(CommandSender sender, String typed) {
        String[] words = typed.substring(1).split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage(Component.text("Unknown command: " + words[0]));
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player of that name, any case, made at a spawn point of its own when first named. */
    private ConsolePlayer player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new ConsolePlayer(name, new Location(100 * players.size(), 64, 0)));
    }

    private void print(String name, Component message) {
        out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    @Override
    public Player getPlayerExact(String name) {
        ConsolePlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable runnable, long delay) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay));
        tasks.add(task);
        return task;
    }

    private class Task implements BukkitTask {
        private final Runnable runnable;
        private final long due;

        Task(Runnable runnable, long due) {
            this.runnable = runnable;
            this.due = due;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    /** Keeps its UUID and spot between quit and join, as a returning player does. */
    private class ConsolePlayer implements Player {
        private final String name;
        private final UUID uuid = UUID.randomUUID();
        private Location location;
        private boolean online;
        private boolean op;

        ConsolePlayer(String name, Location location) {
            this.name = name;
            this.location = location;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Permission here is just op; on Paper a plugin.yml default or a permission attachment
            // can also grant a permission to non-ops.
            return op;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean teleport(Location to) {
            // Teleport always succeeds here; on Paper a cancelled PlayerTeleportEvent makes it
            // return false and leaves the player in place.
            location = to;
            out.println(name + " moved to " + to);
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            if (online) print(name, message);
        }
    }
}
