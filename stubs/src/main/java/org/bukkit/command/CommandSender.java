package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender: whoever a command's answers go to. */
public interface CommandSender {
    void sendMessage(String message);
}
