/*
 * Collects the five connection settings through chained setters and passes them unchanged to a new
 * MySQLConnection; any value not set stays null. buildStable does not connect, so connect must
 * still be called on the result.
 */
package de.pelnotro.sqlpackets.connection;

public class SQLBuilder {

    private String host, port, user, password, database;

    public SQLBuilder setHost(String host) {
        this.host = host;
        return this;
    }
    
    public SQLBuilder setPort(String port) {
        this.port = port;
        return this;
    }
    
    public SQLBuilder setUser(String user) {
        this.user = user;
        return this;
    }
    
    public SQLBuilder setPassword(String password) {
        this.password = password;
        return this;
    }
    
    public SQLBuilder setDatabase(String database) {
        this.database = database;
        return this;
    }
    
    public MySQLConnection buildStable() {
        return new MySQLConnection(this.host, this.port, this.user, this.password, this.database);
    }

}
