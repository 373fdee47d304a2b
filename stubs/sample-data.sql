-- Stand-in for the base server's inventory: a small sample (loaded once into a new database by -Dhq.data.file).
INSERT INTO EAM_SUBJECT (id, name, password, email, sms_address, html_email, active) VALUES
 (1, 'hqadmin', 'hqadmin', 'hqadmin@localhost', NULL, FALSE, TRUE),
 (2, 'guest', 'guest', 'guest@localhost', NULL, FALSE, TRUE);
INSERT INTO EAM_OPERATION (id, name, resource_type) VALUES
 (1, 'administerCAM', 'covalentAuthzRootResourceType'),
 (2, 'viewPlatform', 'covalentEAMPlatform'),
 (3, 'modifyPlatform', 'covalentEAMPlatform');
INSERT INTO EAM_ROLE (id, name, description, is_system, owner_id) VALUES
 (1, 'Super User Role', 'Administrators', TRUE, 1);
INSERT INTO EAM_SUBJECT_ROLE_MAP (role_id, subject_id) VALUES (1, 1);
INSERT INTO EAM_ROLE_OPERATION_MAP (role_id, operation_id) VALUES (1, 1);

INSERT INTO EAM_AGENT (id, address, port, version) VALUES
 (1, '127.0.0.1', 2144, '3.1.0'),
 (2, '127.0.0.1', 2145, '3.1.0');
INSERT INTO EAM_PLATFORM (id, name, fqdn, address, platform_type, agent_id, mtime) VALUES
 (10001, 'web1', 'web1.example.com', '127.0.0.1', 'Linux', 1, 1197900000000),
 (10002, 'db1', 'db1.example.com', '127.0.0.1', 'Linux', 2, 1197900000000);
INSERT INTO EAM_CONFIG_RESPONSE (id, appdef_type, appdef_id, config_type, prop_key, prop_value) VALUES
 (1, 1, 10001, 'cprop', 'arch', 'amd64'),
 (2, 1, 10002, 'cprop', 'arch', 'amd64'),
 (3, 3, 10201, 'product', 'hostname', 'web1'),
 (4, 3, 10201, 'measurement', 'interval', '60'),
 (5, 3, 10201, 'responsetime', 'logdir', '/var/log/httpd');
INSERT INTO EAM_SERVER_TYPE (id, name) VALUES (1, 'HQ Agent 3.1'), (2, 'Apache 2.0');
INSERT INTO EAM_SERVER (id, name, platform_id, server_type_id, install_path) VALUES
 (10101, 'web1 HQ Agent', 10001, 1, '/opt/hq-agent'),
 (10102, 'web1 Apache', 10001, 2, '/usr/local/apache'),
 (10103, 'db1 HQ Agent', 10002, 1, '/opt/hq-agent');
INSERT INTO EAM_SERVICE_TYPE (id, name, service_rt, enduser_rt) VALUES
 (1, 'Apache 2.0 VHost', TRUE, TRUE), (2, 'Apache 2.0 Status', FALSE, FALSE);
INSERT INTO EAM_SERVICE (id, name, server_id, service_type_id) VALUES
 (10201, 'web1 VHost', 10102, 1), (10202, 'web1 Status', 10102, 2);

INSERT INTO EAM_MEASUREMENT_TEMPL (id, name, alias, units, collection_type, category) VALUES
 (1, 'Load Average', 'LoadAvg', 'none', 0, 'UTILIZATION'),
 (2, 'Free Memory', 'FreeMem', 'B', 0, 'UTILIZATION');
INSERT INTO EAM_MEASUREMENT (id, template_id, instance_id, appdef_type, enabled, coll_interval) VALUES
 (1, 1, 10001, 1, TRUE, 60000), (2, 2, 10001, 1, TRUE, 60000), (3, 1, 10002, 1, TRUE, 60000);
INSERT INTO EAM_MEASUREMENT_DATA (id, measurement_id, timestamp, value) VALUES
 (1, 1, 1197900000000, 1.0), (2, 1, 1197900060000, 2.0), (3, 1, 1197900120000, 3.0),
 (4, 2, 1197900000000, 100.0), (5, 2, 1197900060000, 300.0),
 (6, 3, 1197900000000, 0.5);
