package app.filter;

/**
 * Display modes for the teams screens; the flow runnables compare against TEAM_USERS and USERS.
 */
public enum TeamsViewMode {
    TEAMS,
    TEAM,
    TEAM_USERS,
    USERS,
    USER
}
