CREATE TABLE staff (
    id    BIGINT AUTO_INCREMENT PRIMARY KEY,
    name  VARCHAR(64),
    dept  VARCHAR(64),
    code  VARCHAR(64),
    age   INT,
    phone VARCHAR(255),
    tags  VARCHAR(1024)
);
