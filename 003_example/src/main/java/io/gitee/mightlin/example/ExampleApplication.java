/*
 * Starts a Spring Boot application with MyBatis mappers from the example mapper package. It
 * registers the pagination plugin, the crypto interceptor and a DefaultCryptoHandler built from
 * the example.crypto-key property. main then runs a short demo inside the context: it creates two
 * staff, shows a third being refused for reusing a name, updates bob, runs a sorted query for dept
 * rd, and prints the raw phone column as stored.
 */
package io.gitee.mightlin.example;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import io.gitee.mightlin.common.model.BaseQuery;
import io.gitee.mightlin.common.model.PageParam;
import io.gitee.mightlin.common.model.QueryResult;
import io.gitee.mightlin.common.persist.crypto.CryptoHandler;
import io.gitee.mightlin.common.response.BusinessException;
import io.gitee.mightlin.example.config.CryptoInterceptor;
import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.domain.StaffCreateCmd;
import io.gitee.mightlin.example.domain.StaffQuery;
import io.gitee.mightlin.example.domain.StaffUpdateCmd;
import io.gitee.mightlin.example.domain.StaffVO;
import io.gitee.mightlin.example.query.StaffQueryService;
import io.gitee.mightlin.example.repository.StaffRepository;
import io.gitee.mightlin.persist.crypto.DefaultCryptoHandler;

import java.util.Arrays;
import java.util.Collections;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例应用：H2 内存库上的员工仓储、命令与查询
 */
@SpringBootApplication
@MapperScan("io.gitee.mightlin.example.mapper")
public class ExampleApplication {

    /**
     * 分页插件，没有它分页总数为 0
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }

    /**
     * 加解密拦截器，注册在分页插件之后，从外层包住它，分页的计数查询也用加密后的参数
     */
    @Bean
    public CryptoInterceptor cryptoInterceptor() {
        return new CryptoInterceptor();
    }

    @Bean
    public CryptoHandler cryptoHandler(@Value("${example.crypto-key}") String key) {
        return new DefaultCryptoHandler(key);
    }

    public static void main(String[] args) {
        // try-with-resources closes the context once the demo ends or throws.
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
            create("alice", "rd", "r1", 30, "13800000001");
            create("bob", "rd", "r2", 25, "13800000002");
            try {
                // Same name as the first create but a new dept and code, so only the name check on
                // Staff can refuse it; the catch prints the refusal and lets the demo go on.
                create("alice", "ops", "o1", 40, "13800000003");
            } catch (BusinessException e) {
                System.out.println("Refused: " + e.getMessage());
            }

            // Read back to get bob's generated id and his phone, which comes back decrypted, so
            // copying it keeps the number unchanged.
            Staff bob = context.getBean(StaffRepository.class).lambdaQuery().eq(Staff::getName, "bob").one();
            StaffUpdateCmd update = new StaffUpdateCmd();
            update.setId(bob.getId());
            update.setName("bob");
            update.setDept("rd");
            update.setCode("r2");
            // Every field is set, so the update changes only the age, 25 to 35, and the tags, from
            // java to java and lead.
            update.setAge(35);
            update.setPhone(bob.getPhone());
            update.setTags(Arrays.asList("java", "lead"));
            System.out.println("Updated bob: " + update.execute());

            BaseQuery<StaffQuery> query = new BaseQuery<>();
            StaffQuery searchParam = new StaffQuery();
            searchParam.setDept("rd");
            query.setSearchParam(searchParam);
            // A leading minus sorts by age descending: bob, now 35, comes before alice at 30, and
            // the printed total is 2.
            query.setSortFieldList(Collections.singletonList("-age"));
            query.setPageParam(new PageParam());
            QueryResult<StaffVO> result = context.getBean(StaffQueryService.class).query(query);
            System.out.println("Staff in rd by age, descending (" + result.getTotal() + " in all):");
            result.getRecords().forEach(vo -> System.out.println("  " + vo));

            // JdbcTemplate goes around MyBatis and so around the crypto interceptor, so the phone
            // column prints as ciphertext, unlike the VOs above.
            System.out.println("Stored phone column: "
                    + context.getBean(JdbcTemplate.class).queryForList("SELECT name, phone FROM staff ORDER BY id"));
        }
    }

    /**
     * Each created staff gets the single tag java; the printed value is whatever execute returns.
     */
    private static void create(String name, String dept, String code, int age, String phone) {
        StaffCreateCmd cmd = new StaffCreateCmd();
        cmd.setName(name);
        cmd.setDept(dept);
        cmd.setCode(code);
        cmd.setAge(age);
        cmd.setPhone(phone);
        cmd.setTags(Collections.singletonList("java"));
        System.out.println("Created " + name + ": " + cmd.execute());
    }
}
