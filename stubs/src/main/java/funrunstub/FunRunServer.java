/*
 * STAND-IN for the FunRun game server (not the real server, which cannot be had here).
 * A plain Java SE line server, written from the client's calls in 001_FunRun1 and
 * 002_FunRun1, that lets every job of the client run on this machine:
 *   java -cp stubs/target/classes funrunstub.FunRunServer [game length in seconds]
 * It listens on port 1000 of the loopback address only. New accounts start with 0
 * credits; credits come only from a card that a caller of registerCard() (a test)
 * registered, so neither the command line nor any file or default adds a card.
 */
package funrunstub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FunRunServer {
    public static final int PORT = 1000;
    static final int AVATAR = 0, DIAMOND = 1, PEARL = 2, ROCKETPACK = 3, ROCKET = 4,
            DYNAMITEPACK = 5, DYNAMITE = 6;
    static final int HIT_PENALTY_MS = 10000;

    private final long gameMillis;
    private ServerSocket serverSocket;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Integer> cards = new HashMap<String, Integer>();
    private final Set<String> usedCards = new HashSet<String>();
    private final List<String[]> fame = new ArrayList<String[]>();
    private final Map<Integer, Item> items = new HashMap<Integer, Item>();
    private final List<Session> sessions = new ArrayList<Session>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private int nextId = 100;
    private int games = 0;

    static class Account {
        String password;
        int credits, rocketpacks, dynamitepacks;
    }

    static class Item {
        int id, type, x, y, heading;
        Session owner;
        Item(int id, int type, int x, int y, int heading, Session owner) {
            this.id = id; this.type = type; this.x = x; this.y = y; this.heading = heading; this.owner = owner;
        }
    }

    public FunRunServer(long gameMillis) {
        this.gameMillis = gameMillis;
    }

    public static void main(String[] args) throws Exception {
        long seconds = args.length > 0 ? Long.parseLong(args[0]) : 120;
        new FunRunServer(seconds * 1000).start();
        System.out.println("FunRun server stand-in on 127.0.0.1:" + PORT + ", games of " + seconds + " s");
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Session s = new Session(serverSocket.accept());
                        new Thread(new Runnable() { public void run() { s.serve(); } }).start();
                    }
                } catch (IOException e) { /* closed */ }
            }
        });
        acceptor.start();
        Thread clock = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    checkGameOver();
                    try { Thread.sleep(200); } catch (InterruptedException e) { return; }
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    public void close() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Session s : new ArrayList<Session>(sessions)) s.close();
        }
    }

    /** A card that credits_add accepts once, worth the given credits. Only a test calls this. */
    public synchronized void registerCard(String card, int credits) {
        cards.put(card, credits);
    }

    /** Every request line received so far, from all connections. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    private synchronized void checkGameOver() {
        long now = System.currentTimeMillis();
        for (Session s : new ArrayList<Session>(sessions)) {
            if (s.avatar != null && now >= s.gameEnd) {
                s.push("gameover");
                addToFame(s.nick, s.score);
                leaveGame(s);
            }
        }
    }

    private void addToFame(String nick, int score) {
        int i = 0;
        while (i < fame.size() && Integer.parseInt(fame.get(i)[1]) >= score) i++;
        fame.add(i, new String[] { nick, "" + score });
    }

    private void broadcast(Session except, String line) {
        for (Session s : sessions) {
            if (s != except && s.avatar != null) s.push(line);
        }
    }

    private String ecreate(Item it) {
        String line = "ecreate " + it.id + " " + it.type + " " + it.x + " " + it.y + " " + it.heading + " 0";
        return it.type == AVATAR ? line + " " + it.owner.nick : line;
    }

    private Item addItem(int type, int x, int y, int heading, Session owner, Session except) {
        Item it = new Item(nextId++, type, x, y, heading, owner);
        items.put(it.id, it);
        broadcast(except, ecreate(it));
        return it;
    }

    private void destroy(Item it) {
        items.remove(it.id);
        broadcast(null, "edestroy " + it.id);
        if (it.type == AVATAR) it.owner.avatar = null;
    }

    private void leaveGame(Session s) {
        if (s.avatar != null) destroy(s.avatar);
    }

    class Session {
        final Socket socket;
        final OutputStream out;
        Account account;
        String nick;
        Item avatar;
        long gameEnd;
        int score;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void push(String line) {
            try {
                out.write((line + "\r\n").getBytes("UTF-8"));
                out.flush();
            } catch (IOException e) { /* the client is gone */ }
        }

        void close() {
            try { socket.close(); } catch (IOException e) { }
        }

        void serve() {
            synchronized (FunRunServer.this) { sessions.add(this); }
            push("FunRunServer v1.0");
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    received.add(line);
                    String[] w = line.trim().split(" +");
                    synchronized (FunRunServer.this) {
                        String reply;
                        try {
                            reply = handle(w);
                        } catch (NumberFormatException e) {
                            reply = "error 2";
                        } catch (ArrayIndexOutOfBoundsException e) {
                            reply = "error 2";
                        }
                        push(reply);
                    }
                }
            } catch (IOException e) { /* connection ended */ }
            synchronized (FunRunServer.this) {
                leaveGame(this);
                sessions.remove(this);
            }
            close();
        }

        /** Handles one request, pushes what others must see, and returns the reply line. */
        String handle(String[] w) {
            String cmd = w[0];
            if (cmd.equals("login")) {
                String name = w[1].indexOf('(') > 0 ? w[1].substring(0, w[1].indexOf('(')) : w[1];
                Account a = accounts.get(name);
                if (a == null) {
                    a = new Account();
                    a.password = w[2];
                    accounts.put(name, a);
                } else if (!a.password.equals(w[2])) {
                    return "error 3";
                }
                account = a;
                nick = name;
                return "ok";
            }
            if (account == null) return cmd.matches("logout|credits_get|credits_add|rocketpack_count|"
                    + "dynamitepack_count|rocketpack_buy|dynamitepack_buy|play|startingzone_get|score_get|"
                    + "topscore_get|pos|ori|pickup|rocket_activate|dynamite_activate|rocket_explode|"
                    + "dynamite_explode") ? "error 1" : "error 0";
            if (cmd.equals("logout")) {
                leaveGame(this);
                account = null;
                return "ok";
            }
            if (cmd.equals("credits_get")) return "ok " + account.credits;
            if (cmd.equals("credits_add")) {
                if (usedCards.contains(w[1])) return "error 15";
                Integer value = cards.remove(w[1]);
                if (value == null) return "error 14";
                usedCards.add(w[1]);
                account.credits += value;
                return "ok " + account.credits;
            }
            if (cmd.equals("rocketpack_count")) return "ok " + account.rocketpacks;
            if (cmd.equals("dynamitepack_count")) return "ok " + account.dynamitepacks;
            if (cmd.equals("rocketpack_buy") || cmd.equals("dynamitepack_buy")) {
                int n = Integer.parseInt(w[1]);
                int cost = n * (cmd.equals("rocketpack_buy") ? 5 : 10);
                if (n <= 0) return "error 2";
                if (cost > account.credits) return "error 1";
                account.credits -= cost;
                if (cmd.equals("rocketpack_buy")) account.rocketpacks += n; else account.dynamitepacks += n;
                return "ok";
            }
            if (cmd.equals("topscore_get")) {
                StringBuilder sb = new StringBuilder("ok");
                for (int i = 0; i < 10; i++) {
                    sb.append(i < fame.size() ? " " + fame.get(i)[0] + " " + fame.get(i)[1] : " - 0");
                }
                return sb.toString();
            }
            if (cmd.equals("play")) return play();
            if (avatar == null) return "error 1";
            if (cmd.equals("startingzone_get")) return "ok " + (avatar.x - 50) + " " + (avatar.y - 50) + " 100 100";
            if (cmd.equals("score_get")) return "ok " + score;
            if (cmd.equals("pos")) {
                avatar.x = Integer.parseInt(w[1]);
                avatar.y = Integer.parseInt(w[2]);
                broadcast(this, "epos " + avatar.id + " " + avatar.x + " " + avatar.y);
                return "ok";
            }
            if (cmd.equals("ori")) {
                avatar.heading = Integer.parseInt(w[1]);
                broadcast(this, "eori " + avatar.id + " " + avatar.heading);
                return "ok";
            }
            if (cmd.equals("pickup")) {
                Item it = items.get(Integer.parseInt(w[1]));
                if (it == null) return "error 13";
                if (it.type == DIAMOND) score += 10;
                else if (it.type == PEARL) score += 25;
                else if (it.type == ROCKETPACK) account.rocketpacks++;
                else if (it.type == DYNAMITEPACK) account.dynamitepacks++;
                else return "error 1";
                destroy(it);
                return "ok";
            }
            if (cmd.equals("rocket_activate") || cmd.equals("dynamite_activate")) {
                boolean rocket = cmd.equals("rocket_activate");
                if (rocket ? account.rocketpacks == 0 : account.dynamitepacks == 0) return rocket ? "error 7" : "error 9";
                if (rocket) account.rocketpacks--; else account.dynamitepacks--;
                Item it = addItem(rocket ? ROCKET : DYNAMITE, avatar.x, avatar.y, avatar.heading, this, this);
                return "ok " + it.id;
            }
            if (cmd.equals("rocket_explode") || cmd.equals("dynamite_explode")) {
                boolean rocket = cmd.equals("rocket_explode");
                Item weapon = items.get(Integer.parseInt(w[1]));
                if (weapon == null) return "error 13";
                if (weapon.owner != this || weapon.type != (rocket ? ROCKET : DYNAMITE)) return rocket ? "error 8" : "error 10";
                destroy(weapon);
                for (int i = 2; i < w.length; i++) {
                    Item hit = items.get(Integer.parseInt(w[i]));
                    if (hit == null || hit.owner == this) continue;
                    if (hit.type == AVATAR) {
                        Session victim = hit.owner;
                        victim.gameEnd -= HIT_PENALTY_MS;
                        victim.push("timeleft " + Math.max(0, victim.gameEnd - System.currentTimeMillis()));
                    } else {
                        destroy(hit);
                    }
                }
                return "ok";
            }
            return "error 0";
        }

        private String play() {
            leaveGame(this);
            int x = 1000, y = 1000 + 40 * (games++ % 10); // near enough to see each other
            score = 0;
            gameEnd = System.currentTimeMillis() + gameMillis;
            avatar = new Item(nextId++, AVATAR, x, y, 0, this);
            push("timeleft " + gameMillis);
            push("message Welcome " + nick);
            for (Item it : items.values()) push(ecreate(it));
            items.put(avatar.id, avatar);
            broadcast(this, ecreate(avatar));
            // a few items ahead of the start (heading 0 walks along x) and beside it
            int[][] placed = { { DIAMOND, 15, 0 }, { ROCKETPACK, 30, 0 }, { DYNAMITEPACK, 45, 0 },
                    { PEARL, 60, 0 }, { DIAMOND, 0, 20 }, { DIAMOND, -20, 0 }, { ROCKETPACK, 0, -25 }, { DIAMOND, 45, 30 } };
            for (int[] p : placed) addItem(p[0], x + p[1], y + p[2], 0, null, null);
            return "ok " + x + " " + y + " 0";
        }
    }
}
