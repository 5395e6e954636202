/*
 * Holds the library's shared logger and the most recently made instance. It also defines six load
 * steps, common, client and server, each with a deferred twin, and here each step only logs.
 */
package xaero.lib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The library's loading phases. The entry object made by the loader becomes INSTANCE.
 */
public class XaeroLib {
    public static final Logger LOGGER = LoggerFactory.getLogger("xaero_lib");
    public static XaeroLib INSTANCE;

    /**
     * Each construction replaces INSTANCE, so the newest object wins. Code that casts INSTANCE,
     * such as the mixin, needs one to have been made first.
     */
    public XaeroLib() {
        INSTANCE = this;
    }

    protected void loadCommon() {
        LOGGER.info("Loading the common side");
    }

    protected void loadClient() {
        LOGGER.info("Loading the client side");
    }

    protected void loadServer() {
        LOGGER.info("Loading the dedicated server side");
    }

    protected void loadCommonLater() {
        LOGGER.info("Deferred load of the common side");
    }

    protected void loadClientLater() {
        LOGGER.info("Deferred load of the client side");
    }

    protected void loadServerLater() {
        LOGGER.info("Deferred load of the server side");
    }
}
