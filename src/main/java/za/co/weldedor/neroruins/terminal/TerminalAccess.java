/*
 * Decides whether a terminal button press may archive a log: only button 0, on a still-valid
 * terminal, with an id that LogCatalog resolves.
 */
package za.co.weldedor.neroruins.terminal;

import za.co.weldedor.neroruins.lore.LogCatalog;

public final class TerminalAccess {
    private TerminalAccess() {}

    public static boolean mayArchive(int button, boolean validTerminal, String serverLogId) {
        return button == 0 && validTerminal && LogCatalog.translationPrefix(serverLogId).isPresent();
    }
}
