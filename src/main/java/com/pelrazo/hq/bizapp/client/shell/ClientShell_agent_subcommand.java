/*
 * Base class for agent subcommands that act on remote hosts over SSH. For each host IP it gets
 * user credentials, either from a Base64-encoded ConfigResponse kept in a shell property or by
 * prompting with a schema, and then runs a command or copies a file. Credentials are saved only
 * after a remote operation succeeds and only if the user agreed. They are removed from the
 * properties when the connection itself fails, so a bad stored login leads to a fresh prompt next
 * time. It also finds a platform's agent server and install path, builds the agent script command,
 * reads the latest version from an HTTP location and checks admin rights.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.hyperic.hq.appdef.shared.PlatformValue;
import org.hyperic.hq.appdef.shared.ServerValue;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.hq.bizapp.client.shell.ClientShellAuthenticator;
import org.hyperic.hq.bizapp.shared.AuthzBoss;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.config.SchemaBuilder;
import org.hyperic.util.encoding.Base64;
import org.hyperic.util.file.FileUtil;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;
import org.hyperic.util.ssh.SSHCopy;
import org.hyperic.util.ssh.SSHExecException;
import org.hyperic.util.ssh.SSHRemoteException;
import org.hyperic.util.ssh.SSHRemoteExec;

public abstract class ClientShell_agent_subcommand
    extends ShellCommandBase
{
    /**
     * Prefix of the shell property that holds saved credentials; the host IP is appended, giving
     * one entry per host.
     */
    private static final String PROP_CRED = "credentials.";
    /**
     * Shell property holding a Base64-encoded ConfigResponse from which the list subcommand reads
     * Q_HTTP_URL.
     */
    protected static final String PROP_CONFIG = "config";
    /**
     * Keys in the credential ConfigResponse; Q_SAVE holds the user's answer on whether to store
     * the login.
     */
    private   static final String Q_USER = "user";
    private   static final String Q_PASSWORD = "pass";
    private   static final String Q_SAVE = "save";
    protected static final String Q_STORAGE_DIR = "storage";
    protected static final String Q_SYMLINK = "symlink";
    protected static final String Q_VERSION = "version";
    protected static final String Q_HTTP_URL = "httpUrl";
    protected static final String Q_LATEST_VERSION = "latestVersion";
    
    
    static final String CMD_PING = "ping";
    static final String CMD_START = "start";
    static final String CMD_STOP = "stop";
    
    /**
     * Returned wherever a version cannot be determined, and compared by value in the list
     * subcommand.
     */
    protected static final String VERSION_UNKNOWN = "UNKNOWN";
    
    /**
     * Prompt schema with a user name that defaults to empty, a secret password, and a save flag
     * that defaults to true.
     */
    private ConfigSchema getUserPassCS(){
        SchemaBuilder sb = new SchemaBuilder();
        sb.add     (Q_USER,     "Username on remote host", "");
        sb.addSecret(Q_PASSWORD, "Password on remote host");
        sb.add     (Q_SAVE,     "Save credentials for future commands on " +
                                "this host?",  true);
        return sb.getSchema();
    }
    
    protected ClientShellAuthenticator auth = null;
    protected EEClientShellEntityFetcher entityFetcher;
    protected ClientShell shell = null;

    /**
     * Reads the authenticator and the extra boss manager from the shell, so the shell must have
     * created that manager before any subcommand is built.
     */
    public ClientShell_agent_subcommand(ClientShell shell){ 
        this.shell = shell;
        auth = shell.getAuthenticator();
        this.entityFetcher = 
            new EEClientShellEntityFetcher(shell.getEEBossManager(), shell.getAuthenticator());
    }

    public abstract void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException;

    /**
     * Returns the stored credentials for the IP when present and prompts otherwise; EOF at the
     * prompt aborts the command, and an undecodable stored entry is removed before failing so the
     * next attempt prompts again.
     */
    private ConfigResponse getCredentials(String ip)
              throws ShellCommandExecException {
        ConfigResponse cr;
        String credentialsKey = PROP_CRED + ip;
        String credentials = this.shell.getProperty(credentialsKey);
        
        if (credentials == null) {
            ConfigSchema cs = this.getUserPassCS();
            try {
                cr = this.shell.processConfigSchema(cs);
            } catch (EOFException exc) {
                throw new ShellCommandExecException("Command aborted");
            } catch (Exception exc) {
                throw new ShellCommandExecException(exc.getMessage(), exc);
            }
        }else{
            try {
                cr = ConfigResponse.decode(Base64.decode(credentials));
            } catch (EncodingException e) {
                this.shell.removeProperty(credentialsKey);
                throw new ShellCommandExecException(
                        "Unable to decode credentials: " + e.getMessage());
            }
        }
        
        return cr;
    }
    
    /**
     * Stores only when the save answer parses as true and no entry exists yet, so an existing
     * entry is never overwritten; an encoding failure is printed but does not fail the command.
     */
    private void saveCredentials(String ip, ConfigResponse cr){
        PrintStream out = this.shell.getOutStream();
        String key = PROP_CRED + ip;
        boolean save = Boolean.valueOf(cr.getValue(Q_SAVE)).booleanValue();
        
        try {
            if (save && this.shell.getProperty(key) == null) {
                String credentials = Base64.encode(cr.encode());
                this.shell.setProperty(key, credentials);
                out.println("Successfully saved credentials for " + ip);
            }
        } catch (EncodingException e) {
            out.println("Error saving credentials: " + e.getMessage());
        }
    }
    
    private void removeCredentials(String ip){
        String key = PROP_CRED + ip;
        this.shell.removeProperty(key);
    }
    
    /**
     * Creates toDir on the remote host and then copies the file into it; credentials are saved
     * only after the copy succeeds.
     */
    protected void doRemoteCopy(String ip, File file, String toDir)
        throws ShellCommandExecException
    {
        ConfigResponse cr = getCredentials(ip);
        String user = cr.getValue(Q_USER);
        String pass = cr.getValue(Q_PASSWORD);
        SSHCopy cp = new SSHCopy(user, pass, ip);
        
        // A connection failure at either step removes the saved credentials for the IP before
        // failing.
        try {
            cp.mkDir(toDir);
        }catch(SSHExecException e){
            if( e.getExitCode() != 1 ){ //skip, exists
                throw new ShellCommandExecException(
                    "Error creating remote directory: " + e.getMessage());
            }
        }catch(SSHRemoteException e){
            removeCredentials(ip);
            throw new ShellCommandExecException(
                "Error connecting to host: " + e.getMessage());
        }
        
        try{
            cp.copy(file, toDir, true);
            saveCredentials(ip, cr);
        }catch(SSHRemoteException e){
            removeCredentials(ip);
            throw new ShellCommandExecException(
                "Error connecting to host: " + e.getMessage());
        }
    }
    
    /**
     * Runs cmd on the host and streams its output to the shell's out and err streams; a failure of
     * the command itself keeps the credentials because the login worked, and only a connection
     * failure removes them.
     */
    protected void doRemoteCommand(String ip, String cmd)
        throws ShellCommandExecException
    {
        PrintStream out = this.shell.getOutStream();
        PrintStream err = this.shell.getErrStream();
        ConfigResponse cr = this.getCredentials(ip);
        
        String user = cr.getValue(Q_USER);
        String pass = cr.getValue(Q_PASSWORD);
        SSHRemoteExec exec = new SSHRemoteExec(user, pass, ip);
        
        try {
            exec.execute(cmd, out, err);
            saveCredentials(ip, cr);
        }catch(SSHExecException e){
            throw new ShellCommandExecException(
                "Unable to execute command: " + e.getMessage());
        }catch(SSHRemoteException e){
            removeCredentials(ip);
            throw new ShellCommandExecException(
                "Error connecting to host: " + e.getMessage());
        }
    }
    
    /**
     * Returns the first server on the platform whose type name starts with "HQ Agent"; lookup
     * errors are wrapped, and a platform with no such server is also an error.
     */
    private ServerValue getAgent(PlatformValue pv)
        throws ShellCommandExecException
    {
        try {
            PageList servers = 
                this.shell.getBossManager().getAppdefBoss().
                    findServersByPlatform(auth.getAuthToken(),
                    pv.getId(),
                    PageControl.PAGE_ALL);
 
            for (int i=0; i<servers.size(); i++) {
                ServerValue server = (ServerValue)servers.get(i);
                if (server.getServerType().getName().startsWith(
                    "HQ Agent"))
                {
                    return server;
                }
            }
        }catch(Exception e){
            throw new ShellCommandExecException(
                    "Unable to find servers by platform: " +
                    e.getMessage(), e);
        }
 
        throw new ShellCommandExecException(
            "Platform: " + pv.getName() + " does not have an agent.");
    }
    
    /**
     * Install path of the platform's agent server, used as the directory that holds the agent
     * script.
     */
    protected String getAgentPath(PlatformValue pv)
        throws ShellCommandExecException
    {
        ServerValue agentServer = this.getAgent(pv);
		return agentServer.getInstallPath();

    }
    
    protected String getAgentVersion(PlatformValue pv)
    throws ShellCommandExecException
    {
        String version = pv.getAgent().getVersion();
        // A platform agent with no recorded version reports VERSION_UNKNOWN.
        return (version == null) ? 
            ClientShell_agent_subcommand.VERSION_UNKNOWN : version;
    }
    
    protected String getAgentCommand(String installPath, String cmd)
        throws ShellCommandExecException
    {
        // For example, installPath "/opt/agent" and cmd "stop" give "/opt/agent/hq-agent.sh stop";
        // the trailing space in the constant separates the script from its argument.
        final String HQ_AGENT = "hq-agent.sh ";
        return installPath + "/" + HQ_AGENT + cmd;                
    }

    /**
     * returns the latest version read from a http resource
     * @param downloadURL base URL under which the LATEST file is read
     * @return version string
     */
    protected String getVersion(String downloadURL) 
    throws ShellCommandExecException{
        PrintStream out = this.shell.getOutStream();

        // LATEST is appended directly, so downloadURL must end with a path separator.
        String httpURL = downloadURL + "LATEST";
        InputStream is = null;
        // A malformed URL fails the command, but an I/O error only prints a warning and falls
        // through to VERSION_UNKNOWN; the stream is closed in either case.
        try {
            URL url = new URL( httpURL );
            is = (InputStream)url.getContent();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileUtil.copyStream(is, bos);
            // The whole response body is read and trimmed to form the version string.
            String version = bos.toString().trim();
            return version;
        }catch(MalformedURLException e){
            throw new ShellCommandExecException(
                    "Malformed url: " + httpURL);
        }catch(IOException e){
            out.println("Warning, error contacting " + httpURL);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {}
        }
        return ClientShell_agent_subcommand.VERSION_UNKNOWN;
    }
    
    /**
     * Asks the authorization boss whether the current session token carries admin permission;
     * lookup errors propagate to the caller.
     */
    protected boolean isAdmin() throws Exception {
        AuthzBoss boss = this.shell.getBossManager().getAuthzBoss();
        
        int sessionID = this.auth.getAuthToken();
        return boss.hasAdminPermission(sessionID);
        
    }
    
    // resource type accepted by the agent commands (platform)
    protected static final int[] PARAM_VALID_RESOURCE =
        { ClientShell_resource.PARAM_PLATFORM };
}
