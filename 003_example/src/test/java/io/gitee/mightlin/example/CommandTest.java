/*
 * Exercises the staff commands inside a transaction that Spring rolls back after each test, so
 * rows from one test never reach another. createCmd and updateCmd build minimal commands. names
 * reads the stored names in ascending order to check what each execute did. Single commands and
 * the batch create, update and delete commands are expected to return true on success and false
 * when given nothing to do.
 */
package io.gitee.mightlin.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import io.gitee.mightlin.common.domain.cmd.DomainCreateBatchCmd;
import io.gitee.mightlin.common.domain.cmd.DomainDeleteBatchCmd;
import io.gitee.mightlin.common.domain.cmd.DomainUpdateBatchCmd;
import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.domain.StaffCreateCmd;
import io.gitee.mightlin.example.domain.StaffUpdateCmd;
import io.gitee.mightlin.example.repository.StaffRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class CommandTest {

    @Autowired
    private StaffRepository repository;

    /**
     * Age, phone and tags stay null; all commands share dept d1, so distinct codes keep the
     * dept-and-code pair unique.
     */
    static StaffCreateCmd createCmd(String name, String code) {
        StaffCreateCmd cmd = new StaffCreateCmd();
        cmd.setName(name);
        cmd.setDept("d1");
        cmd.setCode(code);
        return cmd;
    }

    static StaffUpdateCmd updateCmd(Long id, String name) {
        StaffUpdateCmd cmd = new StaffUpdateCmd();
        cmd.setId(id);
        cmd.setName(name);
        return cmd;
    }

    List<String> names() {
        return repository.list(Wrappers.<Staff>query().orderByAsc("name")).stream().map(Staff::getName).collect(Collectors.toList());
    }

    @Test
    void createAndUpdate() {
        assertTrue(createCmd("a", "c1").execute());
        // Looked up by name to get the id the database generated.
        Staff a = repository.lambdaQuery().eq(Staff::getName, "a").one();
        StaffUpdateCmd update = updateCmd(a.getId(), "a2");
        update.setDept("d1");
        update.setCode("c1");
        assertTrue(update.execute());
        assertEquals(Collections.singletonList("a2"), names());
    }

    @Test
    void batches() {
        // The anonymous subclass keeps StaffRepository and StaffCreateCmd in its generic
        // superclass at runtime, where a walk like GenericUtil.getGenericClass can read them. The
        // instance initializer fills the inherited createList with a and b.
        assertTrue(new DomainCreateBatchCmd<StaffRepository, StaffCreateCmd>() {{
            createList = Arrays.asList(createCmd("a", "c1"), createCmd("b", "c2"));
        }}.execute());
        List<Staff> stored = repository.list(Wrappers.<Staff>query().orderByAsc("name"));

        assertTrue(new DomainUpdateBatchCmd<StaffRepository, StaffUpdateCmd>() {{
            updateList = stored.stream().map(s -> updateCmd(s.getId(), s.getName() + "x")).collect(Collectors.toList());
        }}.execute());
        // Each stored name gets an x appended, so a becomes ax and b becomes bx, even though only
        // id and name were set on the updates.
        assertEquals(Arrays.asList("ax", "bx"), names());

        assertTrue(new DomainDeleteBatchCmd<StaffRepository, Long>() {{
            ids = stored.stream().map(Staff::getId).collect(Collectors.toList());
        }}.execute());
        assertTrue(names().isEmpty());

        // An empty create list reports false rather than true.
        assertFalse(new DomainCreateBatchCmd<StaffRepository, StaffCreateCmd>() {{
            createList = Collections.emptyList();
        }}.execute());
        // An update batch whose list was never set also reports false.
        assertFalse(new DomainUpdateBatchCmd<StaffRepository, StaffUpdateCmd>() {
        }.execute());
    }
}
