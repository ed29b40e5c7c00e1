/*
 * Checks encrypted phone storage and the JSON tags column. stored reads a raw column value with
 * JdbcTemplate, outside MyBatis, so it shows exactly what was written. Repository reads, by
 * contrast, go through the crypto interceptor and the type handlers.
 */
package io.gitee.mightlin.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import io.gitee.mightlin.common.persist.crypto.CryptoHandler;
import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.repository.StaffRepository;
import io.gitee.mightlin.persist.crypto.DefaultCryptoHandler;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class CryptoAndJsonListTest {

    @Autowired
    private StaffRepository repository;

    @Autowired
    private CryptoHandler cryptoHandler;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    String stored(String column, Long id) {
        return jdbcTemplate.queryForObject("SELECT " + column + " FROM staff WHERE id = ?", String.class, id);
    }

    @Test
    void defaultCryptoHandlerRoundTrip() {
        // Uses its own handler rather than the bean: the ciphertext must differ from the plain
        // text and decrypt back to it.
        DefaultCryptoHandler handler = new DefaultCryptoHandler("0123456789abcdef");
        String cipherText = handler.encrypt("secret");
        assertNotEquals("secret", cipherText);
        assertEquals("secret", handler.decrypt(cipherText));
    }

    @Test
    void cryptoColumnThroughInterceptor() {
        Staff a = RepositoryTest.staff("a", "d1", "c1", 20);
        repository.create(a);
        repository.create(RepositoryTest.staff("b", "d1", "c2", 20));
        // The entity passed to create keeps its plain phone afterwards, because the interceptor
        // restores the parameter after the insert.
        assertEquals("138-a", a.getPhone());
        assertNotEquals("138-a", stored("phone", a.getId()));
        // Decrypting the raw column with the handler bean is expected to give the plain value
        // back.
        assertEquals("138-a", cryptoHandler.decrypt(stored("phone", a.getId())));

        assertEquals("138-a", repository.getById(a.getId()).getPhone());
        // Plain values in wrapper conditions, whether eq, in or ne, are expected to match the
        // encrypted column.
        assertEquals(a.getId(), repository.getOne(Wrappers.<Staff>query().eq("phone", "138-a")).getId());
        assertEquals(2, repository.list(Wrappers.<Staff>query().in("phone", "138-a", "138-b")).size());
        assertEquals("b", repository.lambdaQuery().ne(Staff::getPhone, "138-a").one().getName());
    }

    @Test
    void jsonListColumn() {
        Staff a = RepositoryTest.staff("a", "d1", "c1", 20);
        a.setTags(Arrays.asList("x", "y"));
        repository.create(a);
        assertEquals(Arrays.asList("x", "y"), repository.getById(a.getId()).getTags());

        a.setTags(Collections.emptyList());
        repository.update(a);
        // An empty list is written as an empty string and read back as an empty list, not null.
        assertEquals("", stored("tags", a.getId()));
        assertTrue(repository.getById(a.getId()).getTags().isEmpty());
    }
}
