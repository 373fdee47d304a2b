// Stand-in for the base server's server record.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.ServerValue;

@Entity
@Table(name = "EAM_SERVER")
public class Server {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "platform_id")
    private Integer platformId;
    @ManyToOne
    @JoinColumn(name = "server_type_id")
    private ServerType serverType;
    @Column(name = "install_path")
    private String installPath;

    public ServerValue toValue() {
        ServerValue v = new ServerValue();
        v.setId(id);
        v.setName(name);
        v.setPlatformId(platformId);
        v.setServerType(serverType.toValue());
        v.setInstallPath(installPath);
        return v;
    }
}
