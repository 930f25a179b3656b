/*
 * Stand-in for the efun platform SDK's command base: a finished request.
 */
package com.talnora.core.task.command.abstracts;

public abstract class EfunCommand {
}
