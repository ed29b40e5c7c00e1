/*
 * Tests StaffRepository directly: single and batch writes, reads by id and by wrapper, paging, and
 * the duplicate checks declared on Staff. Each test runs in a transaction that is rolled back. The
 * shared staff helper, also used by the other test classes, makes a staff whose phone is 138- plus
 * the name.
 */
package io.gitee.mightlin.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import io.gitee.mightlin.common.response.BusinessException;
import io.gitee.mightlin.common.response.SystemResultCode;
import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.repository.StaffRepository;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class RepositoryTest {

    @Autowired
    private StaffRepository repository;

    /**
     * The phone derives from the name, so a gets 138-a, which tests compare with the decrypted
     * value; tags stay null.
     */
    static Staff staff(String name, String dept, String code, int age) {
        Staff staff = new Staff();
        staff.setName(name);
        staff.setDept(dept);
        staff.setCode(code);
        staff.setAge(age);
        staff.setPhone("138-" + name);
        return staff;
    }

    @Test
    void writesAndReads() {
        Staff a = staff("a", "d1", "c1", 20);
        assertTrue(repository.create(a));
        assertTrue(repository.create(staff("b", "d1", "c2", 30)));
        assertEquals("a", repository.getById(a.getId()).getName());
        // getOne finds a by name; getOneOpt returns an empty Optional when nothing matches x.
        assertEquals(a.getId(), repository.getOne(Wrappers.<Staff>query().eq("name", "a")).getId());
        assertFalse(repository.getOneOpt(Wrappers.<Staff>query().eq("name", "x")).isPresent());
        assertEquals(2, repository.list(Wrappers.emptyWrapper()).size());
        // Ordered by age, a 20 then b 30, page 2 of size 1 holds b. The total still counts both
        // rows, because the pagination plugin runs a count.
        IPage<Staff> page = repository.page(new Page<>(2, 1), new QueryWrapper<Staff>().orderByAsc("age"));
        assertEquals(2, page.getTotal());
        assertEquals("b", page.getRecords().get(0).getName());

        a.setAge(21);
        // Updates the same object with its changed age, which reads back as 21.
        assertTrue(repository.update(a));
        assertEquals(21, repository.lambdaQuery().eq(Staff::getName, "a").one().getAge());
        assertTrue(repository.deleteById(a.getId()));
        // After deleteById the row is gone and getById yields null.
        assertNull(repository.getById(a.getId()));
    }

    @Test
    void duplicateChecks() {
        Staff a = staff("a", "d1", "c1", 20);
        repository.create(a);

        // Name a is already taken, so a new a in another dept and code is refused with CONFLICT
        // and a message of the field name and value.
        BusinessException taken = assertThrows(BusinessException.class, () -> repository.create(staff("a", "d2", "c2", 20)));
        assertEquals(SystemResultCode.CONFLICT, taken.getResultCode());
        assertEquals("name:a-已存在相同记录", taken.getMessage());
        // Name b is free, but d1 with c1 is taken, so the union check refuses it and names both
        // fields in one message.
        BusinessException union = assertThrows(BusinessException.class, () -> repository.create(staff("b", "d1", "c1", 20)));
        assertEquals("dept:d1,code:c1-已存在相同记录", union.getMessage());

        Staff b = staff("b", "d1", "c2", 20);
        assertTrue(repository.create(b));
        // Updating a with its own unchanged values passes, since its own row is not counted as a
        // duplicate.
        assertTrue(repository.update(a));
        b.setName("a");
        // Renaming b to a clashes with a's row, so the update is refused.
        assertThrows(BusinessException.class, () -> repository.update(b));

        // Only id and age are set; the test expects update to pass with name, dept and code left
        // null.
        Staff partial = new Staff();
        partial.setId(a.getId());
        partial.setAge(40);
        assertTrue(repository.update(partial));
    }

    @Test
    void batchWritesAndDeletes() {
        assertTrue(repository.createBatch(Arrays.asList(staff("a", "d1", "c1", 20), staff("b", "d1", "c2", 30))));
        List<Staff> stored = repository.list(Wrappers.<Staff>query().orderByAsc("name"));
        assertEquals(2, stored.size());

        stored.forEach(s -> s.setAge(50));
        // Both rows get age 50 in one batch; their phones were decrypted on reading and still read
        // back as 138-a afterwards.
        assertTrue(repository.updateBatch(stored));
        List<Staff> updated = repository.lambdaQuery().eq(Staff::getAge, 50).orderByAsc(Staff::getName).list();
        assertEquals(2, updated.size());
        assertEquals("138-a", updated.get(0).getPhone());

        // deleteBatch removes both rows by id, leaving the table with none.
        assertTrue(repository.deleteBatch(stored.stream().map(Staff::getId).collect(Collectors.toList())));
        assertTrue(repository.list(Wrappers.emptyWrapper()).isEmpty());
    }
}
