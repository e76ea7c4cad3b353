package backend;

/** Stand-in endpoints for customers and their orders, members, messages, buy history and pictures. */
class CustomerApi {

    static void register() {
    }
}
