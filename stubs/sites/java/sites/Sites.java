package sites;

public class Sites {
    public static void start() {
    }
}
